<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Persons of the elevator level</title></head>
<body>
<p><a href="${pageContext.request.contextPath}/hotelPersonByLevelAction!getAll.action?searchHideId=<c:out value='${id}' />">Persons in the level</a></p>
<p><a href="${pageContext.request.contextPath}/hotelPersonSelectAction!getAll.action?filterPersonIds=<c:out value='${filterPersonIds}' />">Persons not in the level</a></p>
<form method="post" action="${pageContext.request.contextPath}/hotelPersonSelectAction!addPerson.action">
	<input type="hidden" name="levelId" value="<c:out value='${id}' />" />
	<p><label>Person ids to add (comma separated) <input type="text" name="personIds" /></label></p>
	<p><button type="submit">Add</button></p>
</form>
<form method="post" action="${pageContext.request.contextPath}/hotelPersonByLevelAction!delPerson.action">
	<input type="hidden" name="levelId" value="<c:out value='${id}' />" />
	<p><label>Person ids to remove (comma separated) <input type="text" name="personIds" /></label></p>
	<p><button type="submit">Remove</button></p>
</form>
</body>
</html>
