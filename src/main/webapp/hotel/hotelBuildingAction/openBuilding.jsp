<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Building</title></head>
<body>
<form method="post" action="${pageContext.request.contextPath}/hotelBuildingAction!edit.action">
	<c:choose>
		<c:when test="${editPage}">
			<input type="hidden" name="entity.id" value="${roomBean.buildingId}" />
			<input type="hidden" name="entity.hotelId" value="${roomBean.hotelId}" />
			<p>Hotel: <c:out value="${roomBean.hotelName}" /></p>
		</c:when>
		<c:otherwise>
			<input type="hidden" name="entity.hotelId" value="${hotelInfo.id}" />
			<p>Hotel: <c:out value="${hotelInfo.name}" /></p>
		</c:otherwise>
	</c:choose>
	<input type="hidden" name="flag" value="<c:out value='${flag}' />" />
	<p><label>Name <input type="text" name="entity.name" value="<c:out value='${roomBean.buildingName}' />" /></label></p>
	<p><button type="submit">Save</button></p>
</form>
</body>
</html>
