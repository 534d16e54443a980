<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Booking method</title></head>
<body>
<form method="post" action="${pageContext.request.contextPath}/hotelBookingMethodAction!edit.action">
	<c:if test="${editPage}">
		<input type="hidden" name="entity.id" value="${hotelBookingMethod.id}" />
	</c:if>
	<p><label>Name <input type="text" name="entity.methodName" value="<c:out value='${hotelBookingMethod.methodName}' />" /></label></p>
	<p><button type="submit">Save</button></p>
</form>
</body>
</html>
